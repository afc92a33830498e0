// Stand-in for Google Play services (not available on these machines). Instead of Drive, new
// contents are kept in memory and the create-file step writes them to a file named by the
// metadata's title in the app's local folder new File(context.getFilesDir(), "drive"), where
// context is the one given to GoogleApiClient.Builder. Drive's confirmation screen is not rebuilt:
// the IntentSender returned only stands for it.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class DriveApi {

    DriveApi() {
    }

    /** New empty contents; the result is handed over as soon as a callback is set. */
    public PendingContents newDriveContents(GoogleApiClient client) {
        return new PendingContents(new DriveContentsResult(new Status(true), new DriveContents()));
    }

    public CreateFileActivityBuilder newCreateFileActivityBuilder() {
        return new CreateFileActivityBuilder();
    }

    public static final class Status {

        private final boolean success;

        Status(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public static final class DriveContentsResult {

        private final Status status;
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            this.status = status;
            this.contents = contents;
        }

        public Status getStatus() {
            return status;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }

    public static final class PendingContents {

        private final DriveContentsResult result;

        PendingContents(DriveContentsResult result) {
            this.result = result;
        }

        /** Calls back at once, on the caller's thread. */
        public void setResultCallback(ResultCallback<DriveContentsResult> callback) {
            callback.onResult(result);
        }
    }

    public static final class CreateFileActivityBuilder {

        private MetadataChangeSet metadata;
        private DriveContents contents;

        public CreateFileActivityBuilder setInitialMetadata(MetadataChangeSet metadata) {
            this.metadata = metadata;
            return this;
        }

        public CreateFileActivityBuilder setInitialDriveContents(DriveContents contents) {
            this.contents = contents;
            return this;
        }

        /**
         * Writes the contents to the local folder under the metadata's title and returns an
         * IntentSender for the caller to start in place of Drive's confirmation screen.
         */
        public IntentSender build(GoogleApiClient client) {
            Context context = client.getContext();
            File folder = new File(context.getFilesDir(), "drive");
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, metadata.title))) {
                contents.bytes.writeTo(out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)
                    .getIntentSender();
        }
    }
}
