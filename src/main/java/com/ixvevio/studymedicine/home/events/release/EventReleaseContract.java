package com.ixvevio.studymedicine.home.events.release;

import com.ixvevio.studymedicine.model.EventPic;
import com.ixvevio.studymedicine.model.PostObjectContent;

import java.util.List;

/**
 * Pairs the release screen's callbacks with the presenter actions it drives.
 */
public interface EventReleaseContract {
    interface View2 {
        void saveDraft ( String title, List<EventPic> pics) ;
        void publishEvent ( String title, String hospital, String hospitalId, String typeId) ;
        /**
         * Fired when an empty placeholder slot is tapped.
         */
        void onAddPicClicked();
    }

    interface Presenter {
        void publish ( ) ;
        /**
         * The url identifies which picture to remove.
         */
        void onPicDeleted ( String url ) ;
        void onContentSelected ( final PostObjectContent content ) ;
    }
}
