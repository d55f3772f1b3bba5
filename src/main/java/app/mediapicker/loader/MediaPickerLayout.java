/*
 * Builds the picker's on-screen view. It inflates one of two layouts into itself and wires the
 * back, done and spinner controls to listeners that call back into a presenter. It also exposes
 * setters that restyle individual child views by id. The presenter and context are held weakly, so
 * this view does not keep them alive, and the click handlers check the presenter before calling
 * it. Every setter looks children up by id, so each one needs inflateLayout to have run first,
 * which the constructor does.
 */
package app.mediapicker.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.mediapicker.R;

public class MediaPickerLayout extends RelativeLayout implements PickerStyle {

	public WeakReference<PickerView> presenterRef;
	public WeakReference<Context> 	  contextRef;

	public MediaPickerLayout(Context context, PickerView presenter, boolean isBottomNavigationShown) {
		super(context);
		// A null context is rejected because inflateLayout needs contextRef to fetch the inflater
		// service.
		if(context == null) {
			throw new RuntimeException("Context Cannot be null");
		}
		contextRef = new WeakReference<>(context);
		presenterRef = new WeakReference<>(presenter);
		Context content = contextRef.get();
		inflateLayout(isBottomNavigationShown);
	}

	public void setPanelCount(String totalTextNumber) {
		((TextView) findViewById(R.id.panelCount_textView)).setText(totalTextNumber);
	}

	public void hideSpinnerPopup() {
		((LinearLayout)findViewById(R.id.spinner_popup_layout)).setVisibility(View.GONE);
	}

	public void hideLoading() {
		((ProgressBar)findViewById(R.id.mediaPicker_loading_progressbar)).setVisibility(View.GONE);
	}

	/**
	 * Inflating with attachToRoot true adds the layout's views as children of this layout, so
	 * findViewById can reach them. The listeners are attached only after inflation for the same
	 * reason.
	 */
	public void inflateLayout(boolean hasBottomNavigation) {
		LayoutInflater inflater = (LayoutInflater) contextRef.get().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Both layout variants must contain every id this class looks up, or the casts and setters
		// fail.
		if (!hasBottomNavigation) {
			inflater.inflate(R.layout.mediapicker_view, this, true);
		} else {
			inflater.inflate(R.layout.mediapicker_view_bottom_navigation, this, true);
		}
		((ImageView) findViewById(R.id.mediaPicker_back_button)).setOnClickListener(new BackClickListener(this));
		((TextView) findViewById(R.id.done_textView)).setOnClickListener(new DoneClickListener(this));
		((ImageView) findViewById(R.id.short_spinner)).setOnClickListener(new SpinnerToggleListener(this));
	}

	/**
	 * Applies one color to both the selected-count text and the done text, and sets the given
	 * drawable as the done text's background.
	 */
	public void applySelectionColors(int selectionColor, GradientDrawable drawable) {
		((TextView) findViewById(R.id.selected_textView)).setTextColor(selectionColor);
		((TextView) findViewById(R.id.done_textView)).setTextColor(selectionColor);
		((TextView) findViewById(R.id.done_textView)).setBackground(drawable);
	}

	public void showLoading() {
		((ProgressBar)findViewById(R.id.mediaPicker_loading_progressbar)).setVisibility(View.VISIBLE);
	}

	/**
	 * Overrides the View method so colors and resources go to the inner background layout rather
	 * than to this container.
	 */
	@Override
	public void setBackgroundColor(int color) {
		((RelativeLayout)findViewById(R.id.background_relativeLayout)).setBackgroundColor(color);
	}

	@Override
	public void setBackgroundResource(int res) {
		((RelativeLayout)findViewById(R.id.background_relativeLayout)).setBackgroundResource(res);
	}

	@Override
	public void setHeaderBackgroundColor(int color) {
		((RelativeLayout)findViewById(R.id.header_layout)).setBackgroundColor(color);
	}

	@Override
	public void setHeaderBackgroundResource(int res) {
		((RelativeLayout)findViewById(R.id.header_layout)).setBackgroundResource(res);
	}

	@Override
	public void setHeaderTextAllCaps(boolean capitalize) {
		((TextView)findViewById(R.id.title_textView)).setAllCaps(capitalize);
	}

	@Override
	public void setHeaderTextColor(int color) {
		((TextView)findViewById(R.id.title_textView)).setTextColor(color);
	}

	@Override
	public void setHeaderTextFont(Typeface font) {
		((TextView)findViewById(R.id.title_textView)).setTypeface(font);
	}

	/**
	 * Sizes are taken in dip units, so a value of 16 renders as 16dp whatever the user's font
	 * scale is.
	 */
	@Override
	public void setHeaderTextSize(int size) {
		((TextView)findViewById(R.id.title_textView)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	@Override
	public void setNumberTextFont(Typeface font) {
		((TextView)findViewById(R.id.panelCount_textView)).setTypeface(font);
		((TextView)findViewById(R.id.done_textView)).setTypeface(font);
	}

	@Override
	public void setSelectedBackgroundColor(int color) {
		((RelativeLayout)findViewById(R.id.selected_layout)).setBackgroundColor(color);
	}

	@Override
	public void setSelectedHeaderTextFont(Typeface font) {
		((TextView)findViewById(R.id.selected_textView)).setTypeface(font);
	}

	/**
	 * Adds a RelativeLayout rule such as CENTER_IN_PARENT to the selected-count text. Rules
	 * accumulate, because earlier rules on the same params are kept.
	 */
	public void setSelectedHeaderTextGravity( int rule) {
		LayoutParams params = (LayoutParams) ((TextView)findViewById(R.id.selected_textView)).getLayoutParams();
		params.addRule(rule);
		((TextView)findViewById(R.id.selected_textView)).setLayoutParams(params);
	}

	@Override
	public void setSelectedPanelNumberTextColor(int color) {
		((TextView)findViewById(R.id.panelCount_textView)).setTextColor(color);
	}
}
