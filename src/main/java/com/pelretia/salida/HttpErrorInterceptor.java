/*
 * OkHttp interceptor that lets the request proceed and then maps error status codes to exceptions:
 * 404 raises ServerException, other 4xx codes except 401 and 403 raise RequestIOException, and 5xx
 * raises ApiException2. Responses outside 4xx and 5xx are checked for a Warning header starting
 * with 120, which is sent as an app-local broadcast carrying the header in an extra. When nothing
 * is thrown, the response is returned as it came back.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpErrorInterceptor implements Interceptor {

    public Context context;

    public HttpErrorInterceptor( Context context ) {
        this.context = context;
    }

    @Override
    public Response intercept( Chain chain ) throws IOException {
        Response response = chain.proceed( chain.request() );

        if ( response != null ) {
            int statusCode = response.code();
            if ( statusCode >= 400 && statusCode <= 499 ) {
                // 401 and 403 responses are passed through unchanged
                switch ( statusCode ) {
                    case 401: {
                        break;
                    }
                    case 403: {
                        break;
                    }
                    case 404: {
                        throw new ServerException( "Error connecting to our servers. Please, check your internet connection" );
                    }
                    default:
                        throw new RequestIOException( "Error connecting to our servers. Please, check your internet connection" );
                }
            } else {
                // Reached only for codes outside 400-499, so this branch covers 5xx as well as
                // 2xx, 3xx and any other code.
                if ( statusCode >= 500 && statusCode <= 599 ) {
                    throw new ApiException2( "Error connecting to our servers. Please, check your internet connection" );
                }

                String warningHeader = response.headers().get( "Warning" );
                // Only a warning whose text begins with 120 triggers the broadcast; a header
                // starting with 199 does not.
                if ( warningHeader != null && warningHeader.startsWith( "120" ) ) {
                    Intent intent = new Intent();
                    intent.putExtra( "Warning", warningHeader );
                    intent.setAction( "com.pelretia.salida.WARNING_HEADER" );
                    intent.addFlags( Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
                    // setPackage limits delivery to this app's own receivers, and
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets it reach the app even when stopped.
                    intent.setPackage( context.getPackageName() );
                    context.sendBroadcast( intent );
                }
            }
        }

        return response;
    }
}
