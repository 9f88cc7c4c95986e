/*
 * Exposes the hot-search reply as data.words, a plain list of search strings, with flag and
 * message inherited and no further value per word.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/hotSearchWord.
 */
public class SearchHotResultListBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> words;

        public List<String> getWords() {
            return words;
        }
    }
}
