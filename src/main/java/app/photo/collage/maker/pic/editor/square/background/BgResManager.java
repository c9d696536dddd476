/*
 * Holds one process-wide list of eleven background entries, five solid colors followed by six
 * asset images. The list is built once, on the first getInstance call, using the Context from that
 * call. Entries are read back as a ResourceSource, by index through getCount and getRes(int), or
 * by exact name through getRes(String).
 */
package app.photo.collage.maker.pic.editor.square.background;

import android.content.Context;
import android.graphics.Color;

import app.photo.collage.maker.pic.editor.background.bglist.ColorFillItem;
import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.util.ArrayList;
import java.util.List;

public class BgResManager implements ResourceSource {
	
	private Context mContext;
	private List<ResItem> resList;

	/**
	 * 颜色
	 */
	public static final int bg_1 = 0;
	/**
	 * Each constant equals the list position of the entry with the matching name. For example,
	 * bg_4 is 3, the #FF4081 color. This holds only while the constructor adds entries in this
	 * order.
	 */
	public static final int bg_2 = 1;
	public static final int bg_3 = 2;
	public static final int bg_4 = 3;
	public static final int bg_5 = 4;
	/**
	 * 常用拼图背景（图片）
	 */
	public static final int bg_6 = 5;
	public static final int bg_7 = 6;
	public static final int bg_8 = 7;
	public static final int bg_9 = 8;
	public static final int bg_10 = 9;
	public static final int bg_11 = 10;


	/**
	 * Created lazily by getInstance and returned to later calls regardless of the Context they
	 * pass.
	 */
	public static BgResManager colorBgImageManager;

	private BgResManager(Context context){
		this.mContext = context;
		
		resList = new ArrayList<ResItem>();

		/**
		 * 颜色资源
		 */
		resList.add(initResItem("bg_1", Color.WHITE));
		resList.add(initResItem("bg_2", Color.BLACK));
		resList.add(initResItem("bg_3", Color.parseColor("#4285f4")));
		resList.add(initResItem("bg_4", Color.parseColor("#FF4081")));
		resList.add(initResItem("bg_5", Color.parseColor("#f8e71c")));

		/**
		 * 常用背景资源
		 */
		resList.add(initAssetItem("bg_6", "backgrounds/icon/img_bg_5.jpg", "backgrounds/icon/img_bg_5.jpg"));
		resList.add(initAssetItem("bg_7", "backgrounds/icon/img_bg_6.jpg", "backgrounds/icon/img_bg_6.jpg"));
		resList.add(initAssetItem("bg_8", "backgrounds/icon/img_bg_1.jpg", "backgrounds/icon/img_bg_1.jpg"));
		resList.add(initAssetItem("bg_9", "backgrounds/icon/img_bg_2.jpg", "backgrounds/icon/img_bg_2.jpg"));
		resList.add(initAssetItem("bg_10", "backgrounds/icon/img_bg_3.jpg", "backgrounds/icon/img_bg_3.jpg"));
		resList.add(initAssetItem("bg_11", "backgrounds/icon/img_bg_4.jpg", "backgrounds/icon/img_bg_4.jpg"));
	}
	
	public static BgResManager getInstance(Context context){
		if (colorBgImageManager == null){
			colorBgImageManager = new BgResManager(context);
		}
		return colorBgImageManager;
	}
	
	/**
	 * 颜色资源
	 */
	private ImageBgItem initResItem(String iconFileName,int colorvalue){
		// The color entry gets a RES icon type and no image file, unlike initAssetItem, which sets
		// both icon and image as assets.
		ColorFillItem br = new ColorFillItem();

		br.setContext(mContext);
		br.setName(iconFileName);
		br.setColor(colorvalue);
		br.setIconType(ResItem.LocationType.RES);

		return br;
	}

	protected ImageBgItem initAssetItem(String name, String iconName,String imgName) {
		ImageBgItem item = new ImageBgItem();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(ResItem.LocationType.ASSERT);
		item.setImageFileName(imgName);
		item.setImageType(ResItem.LocationType.ASSERT);
		return item;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public ResItem getRes(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to 10.
		return resList.get(position);
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}

	@Override
	public ResItem getRes(String name) {
		// Linear search comparing names exactly. Returns the first match, or null when no entry
		// has that name.
		int len = resList.size();
		for (int i = 0; i < len; i++){
			ResItem item = resList.get(i);
			if (item.getName().compareTo(name) == 0){
				return item;
			}
		}

		return null;
	}

}
