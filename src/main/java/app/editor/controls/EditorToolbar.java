package app.editor.controls;

import android.view.View;

/**
 * The presenter drives this toolbar. setIcon takes a drawable resource id, as with the compare
 * button icons.
 */
public interface EditorToolbar {

    void setMode(int mode);

    int getMode();

    void setSelectedIndex(int position);

    int getSelectedIndex();

    void showHeaderView(View view);

    void showFilterWidget(View view);

    void showEffectPanelView(View view);

    void showEffectLayerView(View view);

    void showPreviewImageEffectView(View view);

    void setVisibilityState(int state);

    void setIcon(int resId);

    void reset();

}
