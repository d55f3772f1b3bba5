package app.tutorial;

import android.util.Log;
import android.view.View;

import app.editor.ui.main.EditorPresenter;
import app.widgets.effect.EffectController;
import app.widgets.filter.FilterController;
import app.widgets.header.HeaderController;
import app.widgets.layer.LayerController;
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
    String text = step.text;
    EditorPresenter presenter = (EditorPresenter) host.adapter;
    View v = null;
    // A step text matching none of these leaves v null, so the step is retried and then dropped. A
    // null text throws here.
    if (text.equals("BASEIMAGE")) {
      v = ((LayerController) presenter.layerController).getTutorialView("ACTION_VIEW_BASEIMAGE");
    } else if (text.equals("BRIGHTNESS")) {
      v = ((FilterController) presenter.filterController).getTutorialView("ACTION_VIEW_BRIGHTNESS");
    } else if (text.equals("FILTERADJUSTER")) {
      v = ((FilterController) presenter.filterController).getTutorialView("ACTION_VIEW_FILTERADJUSTER");
    } else if (text.equals("ADDEFFECTS")) {
      v = ((LayerController) presenter.layerController).getTutorialView("ACTION_VIEW_ADDIMAGE");
    } else if (text.equals("FIRSTEFFECT")) {
      EffectController effectController = (EffectController) presenter.effectController;
      // Index 0 targets the first item of the effect panel.
      v = effectController.effectPanel.getTutorialView(0, "ACTION_VIEW_COMPLETE");
    } else if (text.equals("ENHANCEEFFECT")) {
      v = ((LayerController) presenter.layerController).getTutorialView("ACTION_VIEW_LAST_LAYER_ENHANCE");
    } else if (text.equals("FILTERWIDGETENHANCE")) {
      v = ((FilterController) presenter.filterController).getTutorialView("ACTION_VIEW_FILTERWIDGET");
    } else if (text.equals("RESTART_TUTORIAL")) {
      HeaderController headerController = (HeaderController) presenter.headerController;
      v = headerController.fragment.getView();
    }
    if (v != null) {
      host.overlay.showStep(step, v);
    } else {
      // Starting from 0, this allows up to four attempts with three reposts one second apart. The
      // fourth failure stops retrying.
      retryCount[0]++;
      if (retryCount[0] > 3) {
        TutorialListener listener = host.tutorialListener;
        // The error is logged only when a listener is set, and nothing is posted again either way.
        if (listener != null) {
          Log.e("TUTORIAL", "Error while showing tutorial");
        }
      } else {
        // Reposts this same task so the shared count keeps growing. The delay is in milliseconds.
        host.overlay.postDelayed(TutorialShowTask.this, 1000);
      }
    }
  }
}
