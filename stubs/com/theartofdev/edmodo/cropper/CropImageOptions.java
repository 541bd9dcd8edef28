// Stand-in for Android-Image-Cropper's CropImageOptions (com.theartofdev.edmodo.cropper), which is
// not served here. The app sets no option, so no aspect ratio is fixed and the whole image is kept;
// only the JPEG quality of the output is carried.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };

    public int outputCompressQuality;

    public CropImageOptions() {
        outputCompressQuality = 90;
    }

    protected CropImageOptions(Parcel in) {
        outputCompressQuality = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(outputCompressQuality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Throws IllegalArgumentException for an option value that cannot be used. */
    public void validate() {
        if (outputCompressQuality < 0 || outputCompressQuality > 100) {
            throw new IllegalArgumentException("Cannot set output compress quality outside 0..100");
        }
    }
}
