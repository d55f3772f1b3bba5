/*
 * Loads every effect row, plus the distinct types and subtypes, from the FiltersEffect database
 * once at construction. It holds these together with the three MediaCallback lists and their
 * listeners. The listener classes read filters, types, subTypes and the two current positions,
 * then call the lookup helpers here to map between indices: an effect row's index gives its
 * subtype and type, and a type or subtype gives the first effect row carrying it. The host is
 * reached only through listenerRef, so reports stop once it is collected. Construction requires
 * both a context and a callback in the builder.
 */
package app.resources;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.util.Log;

import app.image.list.MediaCallback;
import app.image.model.MediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class EffectPanelPresenter implements EffectPanelContract {

    /**
     * Weak references, so the presenter does not keep the context or the host callback alive.
     */
    public WeakReference<Context> contextRef;
    public WeakReference<Callback> listenerRef;

    public EffectPanelLayout panelLayout;
    public int backgroundColor;
    public int accentColor;
    public int selectedBackgroundColor;
    public int borderColor;
    /** Set from the builder for the editor's rows: the selected effect's border width, the font and the two text sizes. */
    public int borderWidth;
    public String fontName;
    public int textSize;
    public int titleTextSize;

    public String title;
    public boolean premium;
    public int textColor;
    public int selectedTextColor;
    public boolean showTypes;
    public boolean showSubTypes;
    public int selectedColor;
    public int selectionMode;

    /*Lists and Item Callbacks*/
    public MediaCallback typeList = null;
    public MediaCallback subTypeList = null;
    /**
     * The three list fields start null. setPremium and selectEffect call into them directly, so
     * they must be assigned before either runs.
     */
    public MediaCallback effectList = null;
    public MediaCallback.IndexListener selectionListener;
    public MediaCallback.ToggleListener typeClickListener = null;
    public MediaCallback.ToggleListener subTypeClickListener = null;
    public MediaCallback.ToggleListener effectClickListener = null;
    public MediaCallback.RangeListener typePageListener = null;
    public MediaCallback.RangeListener subTypePageListener = null;
    public MediaCallback.RangeListener effectPageListener = null;
    /**
     * One entry per database row, in query order. Its indices are the effect positions the
     * listeners pass around; for example, filters.get(5).subType is the subtype of the sixth
     * effect.
     */
    public ArrayList<FilterEffect> filters = null;
    /**
     * After construction these hold distinct values in the order SELECT DISTINCT returns them, and
     * their indices are positions in the type and subtype lists. Both become null when the table
     * has no rows.
     */
    public ArrayList<String> types = new ArrayList<String>();
    public ArrayList<String> subTypes = new ArrayList<String>();

    /**
     * Builds one FilterEffect per row: Type, SubType, the EffectImageName column as effectName,
     * and IsPremium as premium.
     */
    private ArrayList<FilterEffect> getEffects(SQLiteOpenHelper myDb) {
        ArrayList<FilterEffect> effectlist = new ArrayList<FilterEffect>();
        SQLiteDatabase db = myDb.getWritableDatabase();
	    FilterEffect thisEffect;

        String selectQuery = "SELECT *  FROM " + "FiltersEffect" + ";";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst is false for an empty table, which leaves an empty list rather than null.
        if (cursor.moveToFirst()) {
            do {
	            thisEffect = new FilterEffect();

                int id = cursor.getInt(cursor.getColumnIndex("Id"));
                thisEffect.type = cursor.getString(cursor.getColumnIndex("Type"));
                String typeIN = cursor.getString(cursor.getColumnIndex("TypeImageName"));
                String typeILP = cursor.getString(cursor.getColumnIndex("TypeImageLocalPath"));
                String typeISP = cursor.getString(cursor.getColumnIndex("TypeImageServerPath"));
                thisEffect.subType = cursor.getString(cursor.getColumnIndex("SubType"));
                String subtypeIN = cursor.getString(cursor.getColumnIndex("SubTypeImageName"));
                String subtypeILP = cursor.getString(cursor.getColumnIndex("SubTypeImageLocalPath"));
                String subtypeISP = cursor.getString(cursor.getColumnIndex("SubTypeImageServerPath"));
                String effect = cursor.getString(cursor.getColumnIndex("Effect"));
	            thisEffect.effectName = cursor.getString(cursor.getColumnIndex("EffectImageName"));
                String effectELP = cursor.getString(cursor.getColumnIndex("EffectImageLocalPath"));
                String effectESP = cursor.getString(cursor.getColumnIndex("EffectImageServerPath"));
	            thisEffect.premium = cursor.getString(cursor.getColumnIndex("IsPremium"));
                String ff1 = cursor.getString(cursor.getColumnIndex("FutureField1"));
                String ff2 = cursor.getString(cursor.getColumnIndex("FutureField2"));
                String ff3 = cursor.getString(cursor.getColumnIndex("FutureField3"));
                String ff4 = cursor.getString(cursor.getColumnIndex("FutureField4"));

                effectlist.add(thisEffect);

            } while (cursor.moveToNext());
        }

        cursor.close();
        // Closing here means the next getter call reopens the database through the helper.
        db.close();

        return effectlist;
    }

	/**
	 * Returns null, not an empty list, when the table has no rows; otherwise it returns one entry
	 * per distinct Type.
	 */
	private ArrayList<String> getTypes(SQLiteOpenHelper myDb) {
		ArrayList<String> typelist = null;
		SQLiteDatabase db = myDb.getWritableDatabase();

		String selectQuery = "SELECT DISTINCT Type FROM " + "FiltersEffect" + ";";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			typelist = new ArrayList<>();
			do {
				String type = cursor.getString(cursor.getColumnIndex("Type"));
				typelist.add(type);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return typelist;
	}

	/**
	 * Same shape as getTypes, for the SubType column, including null for an empty table.
	 */
	private ArrayList<String> getSubTypes(SQLiteOpenHelper myDb) {
		ArrayList<String> subTypelist = null;
		SQLiteDatabase db = myDb.getWritableDatabase();

		String selectQuery = "SELECT DISTINCT SubType FROM " + "FiltersEffect" + ";";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			subTypelist = new ArrayList<>();
			do {
				String subType = cursor.getString(cursor.getColumnIndex("SubType"));
				subTypelist.add(subType);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return subTypelist;
	}

    /**
     * effectItems is matched by MediaItem.id in findEffectById and by rawName in
     * indexOfEffectName.
     */
    public ArrayList<MediaItem> typeItems = new ArrayList<>();
    public ArrayList<MediaItem> subTypeItems = new ArrayList<>();
    public ArrayList<MediaItem> effectItems = new ArrayList<>();

    /**
     * Current subtype and type list indices, shared with the listeners. They compare against these
     * to skip repeats and write them on each change.
     */
    public int subTypePosition = 0;
    public int typePosition = 0;

    /**
     * Throws if the builder lacks a context or a callback. It copies styling from the builder and
     * loads all three collections through one helper before closing it.
     */
    public EffectPanelPresenter(Builder b, EffectSelectListener selectionListener) {

        if (b.context == null)
            throw new RuntimeException("Context should not be null");

        if (b.listener == null)
            throw new RuntimeException("EffectPanelPresenterListener should not be null");

        contextRef = new WeakReference<>(b.context);
        listenerRef = new WeakReference<>(b.listener);

        this.accentColor = b.accentColor;
        this.backgroundColor = b.backgroundColor;
        this.selectedBackgroundColor = b.selectedBackgroundColor;
        this.borderColor = b.borderColor;
        this.borderWidth = b.borderWidth;
        this.fontName = b.fontName;
        this.textSize = b.textSize;
        this.titleTextSize = b.titleTextSize;

        panelLayout = new EffectPanelView(contextRef.get());
        // On a fresh install the helper copies the bundled database into place before it opens it.
        SQLiteOpenHelper dbHelper = new EffectDatabaseHelper(contextRef.get());
        filters = new ArrayList<>();
	    filters = getEffects(dbHelper);
	    types = getTypes(dbHelper);
	    subTypes = getSubTypes(dbHelper);
        dbHelper.close();

        this.selectionListener = new EffectSelectListener(this);

        premium = b.premium;
        title = b.title;
        textColor = b.textColor;
        selectedTextColor = b.selectedTextColor;
        showTypes = b.showTypes;
        showSubTypes = b.showSubTypes;
        selectedColor = b.selectedColor;
        selectionMode = b.selectionMode;
    }

	/**
	 * index is an effect-row index into filters; an out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	public final String subTypeAt(int index) {
		return filters.get(index).subType;
	}

	/**
	 * Linear search by equals that returns the first match, or -1. For example, with subTypes
	 * [Warm, Cool], "Cool" gives 1 and "Mono" gives -1.
	 */
	public final int indexOfSubType(String subType) {
		int index = -1;
		for (int i = 0; i < subTypes.size(); i++) {
			if (subTypes.get(i).equals(subType)) {
				index = i;
				break;
			}
		}

		return index;
	}

	public final String typeAt(int index){
		return filters.get(index).type;
	}

	/**
	 * Same first-match search over types, with -1 when the type is absent.
	 */
	public final int indexOfType(String type) {
		int index = -1;
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i).equals(type)) {
				index = i;
				break;
			}
		}

		return index;
	}

    /**
     * true enables every effect item and false disables every one; then the effect list is
     * refreshed so the change is drawn.
     */
    public void setPremium(boolean premium) {
        this.premium = premium;
        for (MediaItem item : effectItems)
            item.disabled = !premium;
        effectList.refresh();
    }

    /**
     * rawName must be non-null. Only a non-empty one sets the item's rawName and encrypted, and
     * indexOfEffectName matches on rawName.
     */
    public final MediaItem createEffectItem(int position, String name, String rawName, boolean selected) {
        Log.i("selected", selected + "");
        MediaItem item = new MediaItem(position);
        item.id = position;
        item.name = name;
        if (!rawName.equals("")) {
            item.rawName = rawName;
            item.encrypted = true;
        }
        item.selected = selected;

        return item;
    }

    public final String resolveString(Context c, String key) {
        // Use the string resource with this name if one exists, otherwise the key itself
        String strKey = "string";
        int resId = c.getResources().getIdentifier(key, strKey, c.getPackageName());
        // getIdentifier returns 0 when no string resource has that name, which is the case that
        // falls back to the key.
        if (resId != 0) {
            return c.getResources().getString(resId);
        }

        return key;
    }

	/**
	 * Returns the type of the first row whose subtype equals subtype, or an empty string when none
	 * does. For example, rows (A,x),(B,y),(A,y) with y give B.
	 */
	public static String findTypeForSubType(EffectPanelPresenter p, String subtype) {
		String type = "";
		for (int i = 0; i < p.filters.size(); i++) {
			if (subtype.equals(p.filters.get(i).subType)) {
				type = p.filters.get(i).type;
				break;
			}
		}

		return type;
	}

	/**
	 * effectId is used as a filters index here, whereas findEffectById matches the same number
	 * against MediaItem.id.
	 */
	public static String subTypeOfEffect(EffectPanelPresenter p, int effectId) {
		return p.filters.get(effectId).subType;
	}

	/**
	 * Mirror of findTypeForSubType: the first row with that type gives its subtype, else an empty
	 * string. Rows (A,x),(B,y),(A,y) with A give x.
	 */
	public static String findSubTypeForType(EffectPanelPresenter p, String type) {
		String subType = "";
		for (int i = 0; i < p.filters.size(); i++) {
			if (type.equals(p.filters.get(i).type)) {
				subType = p.filters.get(i).subType;
				break;
			}
		}

		return subType;
	}

	/**
	 * Matches on MediaItem.id, not list index. Returns null when no item has that id.
	 */
	public static MediaItem findEffectById(EffectPanelPresenter p, int id) {
		MediaItem item = null;
		for (MediaItem i : p.effectItems) {
			if (i.id == id) {
				item = i;
				break;
			}
		}

		return item;
	}

	/**
	 * Index of the first row with this subtype, or -1. Rows (A,x),(B,y),(A,y) with y give 1, which
	 * the listeners use with scrollToStart on the effect list.
	 */
	public static int indexOfEffect(EffectPanelPresenter p, String subType) {
		int effectPosition = -1;
		for (int j = 0; j < p.filters.size(); j++) {
			if (subType.equals(p.filters.get(j).subType)) {
				effectPosition = j;
				break;
			}
		}

		return effectPosition;
	}

	/**
	 * Every effect item needs a non-null rawName, which createEffectItem sets only for a non-empty
	 * rawName.
	 */
	public final int indexOfEffectName(String effectItemName) {
		int index = -1;
		for (int i = 0; i < effectItems.size(); i++) {
			// The result is a position in effectItems, which selectEffect then also uses as a
			// filters index, so the two lists must line up row for row.
			if (effectItems.get(i).rawName.equals(effectItemName)) {
				index = i;
				break;
			}
		}

		return index;
	}

    /**
     * A null effect sets the effect list to -1. A non-null effect's rawName must match an item,
     * because -1 would make subTypeAt throw.
     */
    public void selectEffect(MediaItem effect) {
        // Maps the effect to its position in effectItems, uses that as a filters index for its
        // subtype and type, then maps each of those to its list index. All three lists are
        // selected before any of them scrolls.
        int effectIndex = 0, subTypeIndex = 0, typeIndex = 0;
        String subType, type;

        if (effect != null ) {
            effectIndex = indexOfEffectName(effect.rawName);
	        subType = subTypeAt(effectIndex);
	        type = typeAt(effectIndex);
	        Log.i("subType", subType + " type " + type);
	        subTypeIndex = indexOfSubType(subType);
	        typeIndex = indexOfType(type);

	        subTypeList.setSelected(subTypeIndex, true);
	        typeList.setSelected(typeIndex, true);
            effectList.setSelected(effectIndex, true);

	        subTypeList.scrollToStart(subTypeIndex);
	        typeList.scrollToStart(typeIndex);
            // The effect list is centred on the effect, while the type and subtype lists scroll it to
            // their start.
            effectList.scrollToCenter(effectIndex);
        } else {
            effectList.setSelected(-1, true);
        }
    }

    /**
     * Only context and callback are set by its constructor. Every other field keeps the default
     * shown unless the caller assigns it before passing the builder to the presenter.
     */
    public static class Builder {
        public final Context context;
        public final Callback listener;
        public int accentColor = Color.RED;
        public int backgroundColor = Color.WHITE;
        public int selectedBackgroundColor = Color.YELLOW;
        public int borderColor = Color.BLUE;
        public int borderWidth = 0;
        public String fontName;
        public int textSize = 12;
        public int titleTextSize = 12;

        public boolean premium = false;
        public String title;
        public int textColor = 16;
        public int selectedTextColor = 16;
        public boolean showTypes = false;
        public boolean showSubTypes = false;
        public int selectedColor = Color.YELLOW;
        public int selectionMode = 1;

        public Builder(Context c, Callback cb, EffectSelectListener selectionListener) {
            this.context = c;
            this.listener = cb;
        }
    }
}
