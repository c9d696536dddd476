/*
 * Builds a fixed list of mirror shape templates and serves it through the ResourceSource lookups.
 * The constructor fills the list by calling CreatResList, which makes each entry with
 * initAssetItem from an asset path and adds the entries in left and right pairs of the same shape.
 * getRes finds items by list position or by exact name; getCount reports the list size.
 */
package app.photo.collage.maker.pic.editor.mirror;

import android.content.Context;
import android.graphics.Rect;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;

import java.util.ArrayList;
import java.util.List;

public class MirrorResManager implements ResourceSource {

	/**
	 * CreatResList rebuilds this list in place, and its order sets the positions that getRes(int)
	 * uses.
	 */
	List<MirrorResItem> resList = new ArrayList<MirrorResItem>();
	Context mContext;

	public MirrorResManager(Context context) {
		mContext = context;
		// Every item gets frame width 3 and corner radius 10.
		CreatResList(3, 10, 2);
	}

	/**
	 * The icon and the image both point at the same asset path, filefolder, and both are marked as
	 * asset locations, so the thumbnail and the applied picture are one file. Each item also gets
	 * this manager's context.
	 */
	protected MirrorResItem initAssetItem(String itemName, StickerItem.FitType nVi, String filefolder, String selPath,
										  List<Rect> frameArray, int rroundRadius, int index, int framWidth) {
		MirrorResItem sticker = new MirrorResItem();
		sticker.setName(itemName);
		sticker.setIconFileName(filefolder);
		sticker.setIconType(ResItem.LocationType.ASSERT);
		sticker.setRoundRadius(rroundRadius);
		sticker.setIndex(index);
		sticker.setFrameWidth(framWidth);
		sticker.setImageFileName(filefolder);
		sticker.setImageType(ResItem.LocationType.ASSERT);
		sticker.setScaleType(nVi);
		sticker.setContext(mContext);
		return sticker;
	}



	public void CreatResList(int framWidth, int rroundRadius, int aspectRatio) {
		// Clearing first means a second call replaces the list instead of appending, so it always
		// ends with 20 items.
		resList.clear();
		List<Rect> rectList = new ArrayList<Rect>();




		// The shapes go in as left and right pairs, so position 2k is a shape's l.png and 2k+1 its
		// r.png. For example, position 4 is double_heart/l.png and position 5 is
		// double_heart/r.png. Every item gets index 0, and its frame list stays null.
		MirrorResItem heart2= initAssetItem("3d_heart2", StickerItem.FitType.TITLE, "mirror/s/heart2/l.png","shape/heart2/l.png", null, rroundRadius, 0, framWidth);
		resList.add(heart2);
		MirrorResItem heart2_r= initAssetItem("3d_heart2_r", StickerItem.FitType.TITLE, "mirror/s/heart2/r.png", "mirror/s/heart2/r.png", null, rroundRadius, 0, framWidth);
		resList.add(heart2_r);

		MirrorResItem shield= initAssetItem("3d_shield", StickerItem.FitType.TITLE, "mirror/s/shield/l.png","mirror/s/shield/l.png", null, rroundRadius, 0, framWidth);
		resList.add(shield);
		MirrorResItem shield_r= initAssetItem("3d_shield_r", StickerItem.FitType.TITLE, "mirror/s/shield/r.png","mirror/s/shield/r.png", null, rroundRadius, 0, framWidth);
		resList.add(shield_r);

		MirrorResItem double_heart= initAssetItem("3d_double_heart", StickerItem.FitType.TITLE, "mirror/s/double_heart/l.png","mirror/s/double_heart/l.png", null, rroundRadius, 0, framWidth);
		resList.add(double_heart);
		MirrorResItem double_heart_r= initAssetItem("3d_double_heart_r", StickerItem.FitType.TITLE, "mirror/s/double_heart/r.png","mirror/s/double_heart/r.png", null, rroundRadius, 0, framWidth);
		resList.add(double_heart_r);

		MirrorResItem yezi= initAssetItem("3d_yezi", StickerItem.FitType.TITLE, "mirror/s/leaf/l.png","mirror/s/leaf/l.png", null, rroundRadius, 0, framWidth);
		resList.add(yezi);
		MirrorResItem yezi_r= initAssetItem("3d_yezi_r", StickerItem.FitType.TITLE, "mirror/s/leaf/r.png", "mirror/s/leaf/r.png", null, rroundRadius, 0, framWidth);
		resList.add(yezi_r);

		MirrorResItem fly= initAssetItem("3d_fly", StickerItem.FitType.TITLE, "mirror/s/fly/l.png","mirror/s/fly/l.png", null, rroundRadius, 0, framWidth);
		resList.add(fly);
		MirrorResItem fly_r= initAssetItem("3d_fly_r", StickerItem.FitType.TITLE, "mirror/s/fly/r.png","mirror/s/fly/r.png", null, rroundRadius, 0, framWidth);
		resList.add(fly_r);


		MirrorResItem window= initAssetItem("3d_window", StickerItem.FitType.TITLE, "mirror/s/window/l.png","mirror/s/window/l.png", null, rroundRadius, 0, framWidth);
		resList.add(window);
		MirrorResItem window_r= initAssetItem("3d_window_r", StickerItem.FitType.TITLE, "mirror/s/window/r.png", "mirror/s/window/r.png", null, rroundRadius, 0, framWidth);
		resList.add(window_r);

		MirrorResItem apple= initAssetItem("3d_apple", StickerItem.FitType.TITLE, "mirror/s/apple/l.png","mirror/s/apple/l.png", null, rroundRadius, 0, framWidth);
		resList.add(apple);
		MirrorResItem apple_r= initAssetItem("3d_apple_r", StickerItem.FitType.TITLE, "mirror/s/apple/r.png","mirror/s/apple/r.png", null, rroundRadius, 0, framWidth);
		resList.add(apple_r);

		MirrorResItem pages= initAssetItem("3d_pages", StickerItem.FitType.TITLE, "mirror/s/pages/l.png","mirror/s/pages/l.png", null, rroundRadius, 0, framWidth);
		resList.add(pages);
		MirrorResItem pages_r= initAssetItem("3d_pages_r", StickerItem.FitType.TITLE, "mirror/s/pages/r.png","mirror/s/pages/r.png", null, rroundRadius, 0, framWidth);
		resList.add(pages_r);

		MirrorResItem double_circle= initAssetItem("3d_dobule_circle", StickerItem.FitType.TITLE, "mirror/s/double_circle/l.png","mirror/s/double_circle/l.png", null, rroundRadius, 0, framWidth);
		resList.add(double_circle);
		MirrorResItem double_circle_r= initAssetItem("3d_dobule_circle_r", StickerItem.FitType.TITLE, "mirror/s/double_circle/r.png", "mirror/s/double_circle/r.png", null, rroundRadius, 0, framWidth);
		resList.add(double_circle_r);

		MirrorResItem circle= initAssetItem("3d_circle", StickerItem.FitType.TITLE, "mirror/s/circle/l.png","mirror/s/circle/l.png", null, rroundRadius, 0, framWidth);
		resList.add(circle);
		MirrorResItem circle_r= initAssetItem("3d_circle_r", StickerItem.FitType.TITLE, "mirror/s/circle/r.png","mirror/s/circle/r.png", null, rroundRadius, 0, framWidth);
		resList.add(circle_r);

	}

	@Override
	public int getCount() {
		// This is 20 after construction, because there are ten shapes with two sides each.
		return resList.size();
	}

	@Override
	public MirrorResItem getRes(int index) {
		// There is no bounds check: an index outside 0 to count-1 throws IndexOutOfBoundsException
		// from the list.
		return resList.get(index);
	}

	@Override
	public ResItem getRes(String resName) {
		// A linear scan where the first exact, case-sensitive name match wins; it returns null
		// when nothing matches. A null resName throws NullPointerException as soon as the first
		// item's name is compared.
		for (int i = 0; i < resList.size(); i++) {
			ResItem res = resList.get(i);
			if (res.getName().compareTo(resName) == 0)
				return res;
		}
		return null;
	}

	@Override
	public boolean isRes(String resName) {
		// Answers false for every name.
		return false;
	}

}
