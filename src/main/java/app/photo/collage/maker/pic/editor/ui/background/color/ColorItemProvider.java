/*
 * Builds a fixed in-memory palette of color ResItems in its constructor: a first "none" entry
 * followed by unnamed opaque ARGB colors, 60 entries in all. Each entry goes through initItem,
 * which stores the same int as both the icon id and the color value. Only the "none" entry also
 * gets an asset icon. getResList returns the list field itself, so every caller works on that same
 * list.
 */
package app.photo.collage.maker.pic.editor.ui.background.color;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.util.ArrayList;
import java.util.List;

public class ColorItemProvider {
	/**
	 * The order of the adds is the display order; index 0 is the "none" entry.
	 */
	private List<ResItem> resList = new ArrayList<ResItem>();
	private Context mContext = null;
	public ColorItemProvider(Context context){
		mContext = context;
		 // The alpha byte of this value is zero, so the color is fully transparent. initItem picks
		 // out this entry by its name.
		 resList.add(initItem("none", 0x00ffffff));
		// The remaining 59 entries have empty names and an alpha of 0xff, so they are opaque and
		// none of them can be told apart by name.
		resList.add(initItem("", 0xff000000));
		resList.add(initItem("", 0xffffe1eb));
		resList.add(initItem("", 0xffffbab1));
		resList.add(initItem("", 0xffffc9ac));
		resList.add(initItem("", 0xffe2b0a5));
		resList.add(initItem("", 0xffe4c6b1));
		resList.add(initItem("", 0xfff3e7d8));
		resList.add(initItem("", 0xfffef2bf));
		resList.add(initItem("", 0xffcfeeb4));
		resList.add(initItem("", 0xffb7efcf));
		resList.add(initItem("", 0xffc7edeb));
		resList.add(initItem("", 0xffe0e2ed));
		resList.add(initItem("", 0xff112abc));
		resList.add(initItem("", 0xff00b9c2));
		resList.add(initItem("", 0xff55c33b));
		resList.add(initItem("", 0xffc3be3c));
		resList.add(initItem("", 0xffc8591b));
	    resList.add(initItem("", 0xffc9000e));
	    resList.add(initItem("", 0xffa20abd));
	    resList.add(initItem("", 0xff362345));
	    resList.add(initItem("", 0xff492340));
        resList.add(initItem("", 0xff60181f));
        resList.add(initItem("", 0xff40262a));
        resList.add(initItem("", 0xff50211f));
        resList.add(initItem("", 0xff672a28));
        resList.add(initItem("", 0xff865445));
        resList.add(initItem("", 0xff826445));
        resList.add(initItem("", 0xff826e61));
        resList.add(initItem("", 0xff6b5032));
        resList.add(initItem("", 0xff474228));
        resList.add(initItem("", 0xff405034));
        resList.add(initItem("", 0xff003631));
        resList.add(initItem("", 0xffd9d9d9));
        resList.add(initItem("", 0xffa8a8a8));
        resList.add(initItem("", 0xff545454));
        resList.add(initItem("", 0xff262626));
        resList.add(initItem("", 0xffb3427c));
        resList.add(initItem("", 0xffa7609f));
        resList.add(initItem("", 0xff624cbd));
        resList.add(initItem("", 0xff3448bb));
        resList.add(initItem("", 0xff1f7eaa));
        resList.add(initItem("", 0xff057a7f));
        resList.add(initItem("", 0xff00a294));
        resList.add(initItem("", 0xff22ba92));
        resList.add(initItem("", 0xff54a573));
        resList.add(initItem("", 0xff61bf82));
        resList.add(initItem("", 0xff82cc9b));
        resList.add(initItem("", 0xffb1ca75));
        resList.add(initItem("", 0xffc8d94d));
        resList.add(initItem("", 0xffdcea6d));
        resList.add(initItem("", 0xffeefe53));
        resList.add(initItem("", 0xfffef95f));
        resList.add(initItem("", 0xfffee86a));
        resList.add(initItem("", 0xfffccc6e));
        resList.add(initItem("", 0xffff9b34));
        resList.add(initItem("", 0xffff9877));
        resList.add(initItem("", 0xffea6331));
        resList.add(initItem("", 0xffe3484d));
        resList.add(initItem("", 0xfff52f37));
	}
	/**
	 * name must not be null, because equals is called on it. Both the icon id and the color value
	 * receive the raw ARGB int.
	 */
	private ResItem initItem(String name, int color){
        ColorItem citem = new ColorItem();
		citem.setName(name);
        // The icon id holds the color int itself, not a resource id.
        citem.setIconID(color);
		citem.setColorValue(color);
        // the "none" entry shows an icon from the assets instead of a color
        if(name.equals("none")){
            citem.setIconFileName("square/square_adjust_color_none.png");
            citem.setIconType(ResItem.LocationType.ASSERT);
        }
        return citem;
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by a caller show up for every
	 * other caller.
	 */
	public List<ResItem> getResList() {        
        return resList;
    }
}
