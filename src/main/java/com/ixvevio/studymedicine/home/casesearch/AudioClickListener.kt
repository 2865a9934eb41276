/*
 * Plays the audio attachment stored in a clicked view's tag by resolving its playable path through
 * AttachmentImages, so the tag must hold a CaseAttachment.
 */
package com.ixvevio.studymedicine.home.casesearch

import android.view.View
import com.ixvevio.studymedicine.audio.AudioPlayer
import com.ixvevio.studymedicine.casesync.AttachmentImages
import com.ixvevio.studymedicine.model.CaseAttachment

object AudioClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        // A new player is created for every click
        val audioPlayer = AudioPlayer()
        audioPlayer.play(AttachmentImages.INSTANCE.getDisplayPath(v.tag as CaseAttachment))
    }
}
