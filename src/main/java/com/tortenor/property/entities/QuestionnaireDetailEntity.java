/*
 * Holds four strings, rid, ndetail, ncontent and nnoticedate, and can travel through an Android
 * Parcel. writeToParcel writes them in that order, the Parcel constructor reads them back in the
 * same order, and CREATOR ties the two together for the framework. There is no no-argument
 * constructor, so instances are built with all four values or from a Parcel.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionnaireDetailEntity implements Parcelable {
        /**
         * These fields have package access, so other classes in this package can read and change
         * them without the setters.
         */
        String rid;
        String ndetail;
        String ncontent;
        String nnoticedate;

        public QuestionnaireDetailEntity(String rid, String ndetail, String ncontent, String nnoticedate) {
            this.rid = rid;
            this.ndetail = ndetail;
            this.ncontent = ncontent;
            this.nnoticedate = nnoticedate;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getNdetail() {
            return ndetail;
        }

        public void setNdetail(String ndetail) {
            this.ndetail = ndetail;
        }

        public String getNcontent() {
            return ncontent;
        }

        public void setNcontent(String ncontent) {
            this.ncontent = ncontent;
        }

        public String getNnoticedate() {
            return nnoticedate;
        }

        public void setNnoticedate(String nnoticedate) {
            this.nnoticedate = nnoticedate;
        }

        /**
         * Reads must follow the exact order of writeToParcel; swapping two reads would silently
         * put, for example, the content text into ndetail.
         */
        public QuestionnaireDetailEntity(Parcel in) {
            rid = in.readString();
            ndetail = in.readString();
            ncontent = in.readString();
            nnoticedate = in.readString();
        }

        public static final Creator<QuestionnaireDetailEntity> CREATOR = new Creator<QuestionnaireDetailEntity>() {
            @Override
            public QuestionnaireDetailEntity createFromParcel(Parcel in) {
                return new QuestionnaireDetailEntity(in);
            }

            @Override
            public QuestionnaireDetailEntity[] newArray(int size) {
                return new QuestionnaireDetailEntity[size];
            }
        };

        /**
         * Returns 0 because none of the fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rid);
            dest.writeString(ndetail);
            dest.writeString(ncontent);
            dest.writeString(nnoticedate);
        }
    }
