/*
 * Items sit two wrappers deep, at data.resuleResponse.data, so a caller must null-check both data
 * and resuleResponse before reading the list.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/tbk/guesslike: one page of suggested items.
 */
public class GuessLikeResultBean extends BaseResultStateBean {
    private DataEntityX data;

    public DataEntityX getData() {
        return data;
    }

    public static class DataEntityX {
        private ResuleResponseEntity resuleResponse;

        public ResuleResponseEntity getResuleResponse() {
            return resuleResponse;
        }

        public static class ResuleResponseEntity {
            private List<DataEntity> data;

            public List<DataEntity> getData() {
                return data;
            }

            /**
             * Entries reuse BaseTBItemBean with small_images as a list of strings, so they share
             * that class's getters.
             */
            public static class DataEntity extends BaseTBItemBean<List<String>> {
            }
        }
    }
}
