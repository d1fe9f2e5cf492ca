package unnamed;

import talvimex.sip.ui.FlowView;

/**
 * Callback attached to a FlowView.
 */
public interface FlowSelectionListener {

  /**
   * Called with the selected position.
   * 
   * @param position the position
   */
  void onSelected(int position);

  /**
   * Attaches the flow view.
   * 
   * @param flow the flow view
   */
  void setViewFlow(FlowView flow);

}
