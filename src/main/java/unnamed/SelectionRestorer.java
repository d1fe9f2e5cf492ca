/*
 * A one-shot layout listener: on a global layout it unregisters the FlowView's stored layout
 * listener and then applies the pending selection.
 */
package unnamed;

import android.view.ViewTreeObserver;

import talvimex.sip.ui.FlowView;

public final class SelectionRestorer implements ViewTreeObserver.OnGlobalLayoutListener {

  private FlowView flowView;
  
  public SelectionRestorer(FlowView flowView){
    this.flowView = flowView;
  }
  
  @Override
  public final void onGlobalLayout() {
    // Once removed, later layouts do not apply the selection again, as long as the stored listener
    // is this instance.
    flowView.getViewTreeObserver().removeGlobalOnLayoutListener(FlowView.getLayoutListener(flowView)); 
    flowView.setSelection(FlowView.getPendingSelection(flowView));
  }
}
