/*
 * Holds a code string and a list of questionnaires, each with a title and a url. Both levels are
 * Serializable, so the whole structure can be serialized together.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class QuestionnaireEntity implements Serializable {

    private String code;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<Questionnaire> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Questionnaire> getData() {
        return data;
    }

    public void setData(List<Questionnaire> data) {
        this.data = data;
    }

    public static class Questionnaire implements Serializable {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
