package com.baijiayun.playback.viewmodel.model;

/**
 * The pages of the room's documents.
 */
public class DocPages {
    public static class DocPage {
        public String docId;
        /**
         * Page of the document, from 0.
         */
        public int index;
        public int pageId;
        public String url;
        public String pptUrl;
    }
}
