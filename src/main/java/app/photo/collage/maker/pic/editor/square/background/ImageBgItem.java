/*
 * A background entry that loads its icon and full image straight from app assets when their
 * location type is ASSERT. Otherwise it falls back to StickerItem's loading. For asset loads, the
 * memory-class flags on BeseApplication decide which ImageRecycler overload is called. It also
 * carries a background type, defaulting to COLOR, and a display name.
 */
package app.photo.collage.maker.pic.editor.square.background;

import android.graphics.Bitmap;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.background.bglist.BackgroundType;

import java.io.File;

public class ImageBgItem extends StickerItem {
	private BackgroundType bgType = BackgroundType.COLOR;
	private String showName;
	
	
	/**
	 * 根据不同路径类型获取显示的图片（如：从本地直接读取）
	 */
	@Override
	public Bitmap getLocalImageBitmap(){
		
		// With no image location nothing can be loaded, so null is returned before any asset read.
		if(imageType == null)
			return null;

		if(imageType == ResItem.LocationType.ASSERT)
		{
			// Low-memory devices use the overload with an extra argument of 2, and all other
			// devices use the two-argument call.
			if (BeseApplication.isLowMemoryDevice){
				return ImageRecycler.getImageFromAssetsFile(getResources(), imageFileName, 2);
			}else{
				return ImageRecycler.getImageFromAssetsFile(getResources(), imageFileName);
			}
		}
		else
		{
			return super.getLocalImageBitmap();
		}
	}

	@Override
	public Bitmap getLocalImageBitmapFile(File cacheImage){
		// Only the parent uses the cacheImage file. Asset-backed images ignore it and read the
		// same asset as getLocalImageBitmap.
		if(imageType == null)
			return null;

		if(imageType == ResItem.LocationType.ASSERT)
		{
			if (BeseApplication.isLowMemoryDevice){
				return ImageRecycler.getImageFromAssetsFile(getResources(), imageFileName, 2);
			}else{
				return ImageRecycler.getImageFromAssetsFile(getResources(), imageFileName);
			}
		}
		else
		{
			return super.getLocalImageBitmapFile(cacheImage);
		}
	}

	@Override
	public Bitmap getIconBitmap() {
		if(getIconType() != ResItem.LocationType.ASSERT) {
			return super.getIconBitmap();
		}

		// Icons use three tiers: 4 on low-memory devices, 2 on middle-memory devices, and the
		// two-argument call otherwise. The low-memory flag is checked first, so it wins if both
		// flags are set.
		if (BeseApplication.isLowMemoryDevice){
			return ImageRecycler.getImageFromAssetsFile(getResources(), getIconFileName(), 4);
		}else if (BeseApplication.isMiddleMemoryDevice){
			return ImageRecycler.getImageFromAssetsFile(getResources(), getIconFileName(), 2);
		}else{
			return ImageRecycler.getImageFromAssetsFile(getResources(), getIconFileName());
		}
	}
	
	
	public BackgroundType getBgType() {
		return bgType;
	}

	public void setBgType(BackgroundType bgType) {
		this.bgType = bgType;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}
	
	/**
	 * 重写toString方法
	 */
	@Override
	public String toString() {
		// Lists the background type, display name, both file names and location types, icon id,
		// context and asyncIcon flag.
		return "HCDSNB_CMNSD{" +
				"bgType=" + bgType +
				", showName='" + showName + '\'' +
				", imageFileName='" + imageFileName + '\'' +
				", imageType=" + imageType +
				", iconFileName='" + iconFileName + '\'' +
				", iconID=" + iconID +
				", iconType=" + iconType +
				", context=" + context +
				", asyncIcon=" + asyncIcon +
				'}';
	}
}
