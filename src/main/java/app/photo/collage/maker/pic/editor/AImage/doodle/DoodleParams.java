package app.photo.collage.maker.pic.editor.AImage.doodle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings handed to the doodle screen in its start Intent.
 */
public class DoodleParams implements Parcelable {

    /** Whether the doodle screen runs full screen, without the status bar. */
    public boolean mIsFullScreen;

    /** Path of the picture to paint on. */
    public String mImagePath;

    /** Base paint size; the brush sizes are multiples of it. */
    public float mPaintUnitSize;

    /** Starting paint colour. */
    public int mPaintColor;

    /** Whether items drawn on the picture can be scaled. */
    public boolean mSupportScaleItem;

    public DoodleParams() {
    }

    protected DoodleParams(Parcel in) {
        mIsFullScreen = in.readInt() == 1;
        mImagePath = in.readString();
        mPaintUnitSize = in.readFloat();
        mPaintColor = in.readInt();
        mSupportScaleItem = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIsFullScreen ? 1 : 0);
        dest.writeString(mImagePath);
        dest.writeFloat(mPaintUnitSize);
        dest.writeInt(mPaintColor);
        dest.writeInt(mSupportScaleItem ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoodleParams> CREATOR = new Creator<DoodleParams>() {
        @Override
        public DoodleParams createFromParcel(Parcel in) {
            return new DoodleParams(in);
        }

        @Override
        public DoodleParams[] newArray(int size) {
            return new DoodleParams[size];
        }
    };
}
