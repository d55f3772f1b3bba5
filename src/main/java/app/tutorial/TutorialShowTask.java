package app.tutorial;

import android.util.Log;
import android.view.View;

import app.editor.controls.MainPresenter;
import app.effect.layer.EffectPresenter;
import app.header.Header;
import app.resources.EffectPanelPresenter;
import editor.filter.FilterWidgetPresenter;
import app.tutorial.model.Step;

/**
 * Looks up the view belonging to a tutorial step and shows the step on it,
 * retrying once a second until the view exists.
 */
public class TutorialShowTask implements Runnable {

  public final TutorialController host;
  public final Step step;
  /**
   * Single-element array, so the count is shared across reposts of this task and across any tasks
   * given the same array.
   */
  public final int[] retryCount;

  public TutorialShowTask(TutorialController tutorialController, Step step, int[] retryCount) {
    host = tutorialController;
    this.step = step;
    this.retryCount = retryCount;
  }

  @Override
  public void run() {
    String anchor = step.anchor;
    MainPresenter presenter = (MainPresenter) host.adapter;
    View v = null;
    // An anchor matching none of these leaves v null, so the step is retried and then the
    // tutorial ends. A null anchor throws here.
    if (anchor.equals("BASEIMAGE")) {
      v = ((EffectPresenter) presenter.effectPresenter).findViewByAction("ACTION_VIEW_BASEIMAGE");
    } else if (anchor.equals("BRIGHTNESS")) {
      v = ((FilterWidgetPresenter) presenter.filterWidget).getActionView("ACTION_VIEW_BRIGHTNESS");
    } else if (anchor.equals("FILTERADJUSTER")) {
      v = ((FilterWidgetPresenter) presenter.filterWidget).getActionView("ACTION_VIEW_FILTERADJUSTER");
    } else if (anchor.equals("ADDEFFECTS")) {
      v = ((EffectPresenter) presenter.effectPresenter).findViewByAction("ACTION_VIEW_ADDIMAGE");
    } else if (anchor.equals("FIRSTEFFECT")) {
      // Index 0 targets the first item of the effect panel.
      v = ((EffectPanelPresenter) presenter.commonEffectPanel).effectList.findViewByName(0, "ACTION_VIEW_COMPLETE");
    } else if (anchor.equals("ENHANCEEFFECT")) {
      v = ((EffectPresenter) presenter.effectPresenter).findViewByAction("ACTION_VIEW_LAST_LAYER_ENHANCE");
    } else if (anchor.equals("FILTERWIDGETENHANCE")) {
      v = ((FilterWidgetPresenter) presenter.filterWidget).getActionView("ACTION_VIEW_FILTERWIDGET");
    } else if (anchor.equals("RESTART_TUTORIAL")) {
      v = (View) ((Header) presenter.headerPresenter).headerView;
    }
    if (v != null) {
      host.overlay.show(step, v);
    } else {
      // Starting from 0, this allows up to four attempts with three reposts one second apart. The
      // fourth failure stops retrying and ends the tutorial, as the last step does.
      retryCount[0]++;
      if (retryCount[0] > 3) {
        TutorialListener listener = host.listener;
        host.parent.removeView(host.overlay);
        // The error is logged only when a listener is set, and nothing is posted again either way.
        if (listener != null) {
          Log.e("TUTORIAL", "Error while showing tutorial");
          ((MainPresenter) listener).markTutorialShown();
        }
      } else {
        // Reposts this same task so the shared count keeps growing. The delay is in milliseconds.
        host.overlay.postDelayed(TutorialShowTask.this, 1000);
      }
    }
  }
}
