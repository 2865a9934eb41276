/*
 * Contract for the release screen. Through Presenter the screen uploads pictures for an event,
 * publishes with a category, title, content and id string, and reports a tap on add picture. View
 * holds the callbacks for showing the picture dialog and for publish failure or success.
 */
package com.ixvevio.studymedicine.home.events.release;

import com.ixvevio.studymedicine.model.EventPic;
import com.ixvevio.studymedicine.model.PostObjectContent;

import java.util.List;

public interface EventReleaseContract {
    interface Presenter {
        void uploadPics ( String eventId, List<EventPic> pics) ;
        void publishEvent ( String categoryId, String title, String content, String ids) ;
        void onAddPicClicked();
    }

    interface View {
        void showPicDialog ( ) ;
        /**
         * The message tells why publishing failed.
         */
        void onPublishFailed ( String message ) ;
        void onPublished ( final PostObjectContent content ) ;
    }
}
