/*
 * When the adapter's data changes, it keeps FlowView on the same child. It finds the adapter
 * position whose item equals the view at the current buffer index, records that position as the
 * current adapter index, and then refreshes the views.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;

import talvimex.sip.ui.FlowView;

public final class FlowDataObserver extends DataSetObserver {

  private FlowView flowView;
  
  public FlowDataObserver(FlowView flowView){
    this.flowView = flowView;
  }

  @Override
  public final void onChanged() {
    View view = flowView.getChildAt(FlowView.getCurrentBufferIndex(flowView));
    if (view != null) {
      for (int i = 0; i < FlowView.getFlowAdapter(flowView).getCount(); i++) {
        // The first equal item wins; if none matches, the current adapter index stays as it was.
        if (view.equals(FlowView.getFlowAdapter(flowView).getItem(i))) {
          FlowView.setCurrentAdapterIndex(flowView, i);
          break;
        }
      }
    }
    // The refresh runs even when no current view exists.
    FlowView.refreshViews(flowView);
  }

  @Override
  public final void onInvalidated() {
  }
}
