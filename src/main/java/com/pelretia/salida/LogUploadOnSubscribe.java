/*
 * On subscription, uploads each given log file through the uploader's provider under the mobile
 * type, emitting every file that uploads and then completing.
 */
package com.pelretia.salida;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LogUploadOnSubscribe implements Observable.OnSubscribe {

    public final ServiceContext uploader;
    public final List files;

    public LogUploadOnSubscribe( ServiceContext uploader, List files )
    {
        this.uploader = uploader;
        this.files = files;
    }

    @Override
    public void call( Object arg )
    {
        // The argument must be an rx Subscriber and the list must hold File objects, or the casts
        // fail.
        Subscriber subscriber = (Subscriber) arg;
        List logFiles = this.files;

        // A null list completes at once without emitting; an empty list also completes after no
        // uploads.
        if ( logFiles == null )
        {
            SldLogger.debug( "SLD-SalidaNet", "There is no mobile log files to upload" );
            subscriber.onCompleted();
        } else {
            for ( File file : (List<File>) logFiles )
            {
                SldLogger.debug( "SLD-SalidaNet", ConcatUtil.newBuilder( "Uploading log file " )
                        .append( file.getName() )
                        .append( "..." )
                        .toString() );

                // A failed upload is logged and skipped rather than ending the stream. With three
                // files where the second fails, the subscriber gets the first and third, then
                // completion.
                try
                {
                    this.uploader.provider.uploadFile( file, "mobile" );
                    SldLogger.debug( "SLD-SalidaNet", "Log file " + file.getName() + " uploaded successfully" );
                    subscriber.onNext( file );
                } catch ( Exception e )
                {
                    SldLogger.warnWithThrowable( "SLD-SalidaNet", ConcatUtil.newBuilder( "Error uploading " )
                            .append( file.getName() )
                            .append( ": " )
                            .toString(), e );
                }
            }

            subscriber.onCompleted();
        }
    }
}
