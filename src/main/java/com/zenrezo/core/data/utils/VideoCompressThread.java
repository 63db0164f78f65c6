/*
 * Background thread that copies a video from a Uri into a file on external storage, compresses it
 * with SiliCompressor, and delivers the resulting File to a SingleObserver. If compression yields
 * no path, it copies the source again into the external storage directory and delivers that file
 * instead. A failed copy is delivered as an error. Results go through a Single subscribed on the
 * provider's subscribe scheduler.
 */
package com.zenrezo.core.data.utils;

import android.net.Uri;
import android.os.Environment;

import com.iceteck.silicompressorr.SiliCompressor;
import com.zenrezo.core.data.DataManager;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import me.melnedor.base.SchedulerProvider;

public class VideoCompressThread extends Thread {
   public final Uri sourceUri;
   public final SchedulerProvider schedulerProvider;
   public final SingleObserver observer;

   public VideoCompressThread(Uri uri, SchedulerProvider schedulerProvider, SingleObserver observer) {
      this.sourceUri = uri;
      this.schedulerProvider = schedulerProvider;
      this.observer = observer;
   }

   @Override
   public void run() {
      // Builds the fixed target path originalVideo.mp4 under the external storage root, the same
      // for every run.
      final String path = new Uri.Builder()
            .path(Environment.getExternalStorageDirectory() + File.separator + "originalVideo.mp4")
            .build()
            .getPath();

      File originalVideoFile;
      try {
         // If the first copy fails, the observer gets the IOException and nothing is compressed.
         originalVideoFile = CoreUtils.copyToFile(sourceUri, path);
      } catch (IOException e) {
         Single.error(e).subscribeOn(schedulerProvider.subscribeScheduler()).subscribe(observer);
         return;
      }

      // Starts empty so that a URISyntaxException, which is only printed, leaves the length at
      // zero and selects the fallback copy.
      String compressedVideoPath = "";
      try {
         compressedVideoPath = SiliCompressor
            .with(DataManager.instance.getContext())
            .compressVideo(Uri.fromFile(originalVideoFile).getPath(), Environment.getExternalStorageDirectory().toString());
      } catch (URISyntaxException e) {
         e.printStackTrace();
      }

      // A non-empty returned path is taken as the compressed output file.
      if (compressedVideoPath.length() > 0) {
         Single.just(new File(compressedVideoPath))
               .subscribeOn(schedulerProvider.subscribeScheduler())
               .subscribe(observer);
      } else {
         try {
            // The fallback copies the source again, this time to the external storage directory
            // path rather than to originalVideo.mp4.
            Single.just(CoreUtils.copyToFile(sourceUri, Environment.getExternalStorageDirectory().toString()))
                  .subscribeOn(schedulerProvider.subscribeScheduler())
                  .subscribe(observer);
         } catch (IOException e) {
            Single.error(e).subscribe(observer);
         }
      }
   }
}
