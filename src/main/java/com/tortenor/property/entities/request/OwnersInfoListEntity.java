/*
 * Holds seven string lists, step1 through step7, and implements Android Parcelable so the object
 * can be flattened into a Parcel and rebuilt from it. writeToParcel writes the lists in order from
 * step1 to step7. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Changing the order in one without the other would silently swap the lists' contents.
 */
package com.tortenor.property.entities.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OwnersInfoListEntity implements Parcelable {
    List<String> step1;
    List<String> step2;
    List<String> step3;
    List<String> step4;
    List<String> step5;
    List<String> step6;
    List<String> step7;

    public List<String> getStep1() {
        return step1;
    }

    public void setStep1(List<String> step1) {
        this.step1 = step1;
    }

    public List<String> getStep2() {
        return step2;
    }

    public void setStep2(List<String> step2) {
        this.step2 = step2;
    }

    public List<String> getStep3() {
        return step3;
    }

    public void setStep3(List<String> step3) {
        this.step3 = step3;
    }

    public List<String> getStep4() {
        return step4;
    }

    public void setStep4(List<String> step4) {
        this.step4 = step4;
    }

    public List<String> getStep5() {
        return step5;
    }

    public void setStep5(List<String> step5) {
        this.step5 = step5;
    }

    public List<String> getStep6() {
        return step6;
    }

    public void setStep6(List<String> step6) {
        this.step6 = step6;
    }

    public List<String> getStep7() {
        return step7;
    }

    public void setStep7(List<String> step7) {
        this.step7 = step7;
    }

    /**
     * Keeps the given list references as they are, without copying them.
     */
    public OwnersInfoListEntity(List<String> step1, List<String> step2, List<String> step3, List<String> step4, List<String> step5, List<String> step6, List<String> step7) {
        this.step1 = step1;
        this.step2 = step2;
        this.step3 = step3;
        this.step4 = step4;
        this.step5 = step5;
        this.step6 = step6;
        this.step7 = step7;
    }

    /**
     * Each createStringArrayList call consumes the next list written by writeStringList, so reads
     * must match writes one for one; a list written as null comes back as null.
     */
    public OwnersInfoListEntity(Parcel in) {
        step1 = in.createStringArrayList();
        step2 = in.createStringArrayList();
        step3 = in.createStringArrayList();
        step4 = in.createStringArrayList();
        step5 = in.createStringArrayList();
        step6 = in.createStringArrayList();
        step7 = in.createStringArrayList();
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<OwnersInfoListEntity> CREATOR = new Creator<OwnersInfoListEntity>() {
        @Override
        public OwnersInfoListEntity createFromParcel(Parcel in) {
            return new OwnersInfoListEntity(in);
        }

        @Override
        public OwnersInfoListEntity[] newArray(int size) {
            return new OwnersInfoListEntity[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored here. The order of these seven writes is the layout that the Parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(step1);
        dest.writeStringList(step2);
        dest.writeStringList(step3);
        dest.writeStringList(step4);
        dest.writeStringList(step5);
        dest.writeStringList(step6);
        dest.writeStringList(step7);
    }
}
