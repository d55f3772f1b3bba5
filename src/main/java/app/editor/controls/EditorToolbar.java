package app.editor.controls;

import android.view.View;

/**
 * The presenter drives this toolbar. The visibility methods take View visibility constants, and
 * setCompareIcon takes a drawable resource id, as with the compare button icons.
 */
public interface EditorToolbar {

    void setAddEffectVisibility(int visibility);

    int getFilterWidgetVisibility();

    void setEffectPanelVisibility(int visibility);

    int getEffectPanelVisibility();

    void showHeaderView(View view);

    void showFilterWidget(View view);

    void showEffectPanelView(View view);

    void showEffectLayerView(View view);

    void showPreviewImageEffectView(View view);

    void setFilterWidgetVisibility(int visibility);

    void setCompareIcon(int resId);

    void loadBaseImage();

}
