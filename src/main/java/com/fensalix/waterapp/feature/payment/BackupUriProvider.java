/*
 * Builds URIs under one of two roots that UriProvider supplies when the provider is created. A
 * builder from newBuilder collects an optional folder, file name, root choice and identity mode,
 * and build assembles them in that order. Builders read the outer instance's roots, and each new
 * builder replaces the outer context.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.net.Uri;

public class BackupUriProvider {
    public Context context;
    public final Uri rootUri;
    public final Uri backupRootUri;

    public BackupUriProvider(Context context) {
        this.context = context;
        rootUri = UriProvider.getRootUri(context);
        backupRootUri = UriProvider.getBackupRootUri(context);
    }

    public BackupUriBuilder newBuilder() {
        return new BackupUriBuilder(this.context);
    }

    public final class BackupUriBuilder {
        public String folder;
        public boolean useBackupRoot;
        public String fileName;
        public UserIdentity.IdentitySource backupMode;

        public BackupUriBuilder(Context context) {
            this.backupMode = UserIdentity.IdentitySource.UNDEFINED;
            // This assigns the enclosing provider's field, not the builder's, so every new builder
            // makes the provider hold the application context.
            BackupUriProvider.this.context = context.getApplicationContext();
        }

        public Uri build() {
            boolean getOption = this.useBackupRoot;
            // withBackup(true) selects backupRootUri; the default false selects rootUri.
            Uri.Builder builder = getOption ? backupRootUri.buildUpon() : rootUri.buildUpon();
            if (folder != null) {
                builder.appendPath(this.folder);
            }
            if (fileName != null) {
                builder.appendPath(this.fileName);
            }

            // UNDEFINED, the constructor's default, adds no query. USER gives backup=true, and any
            // other mode gives backup=false. For example, folder "a", file "b", mode USER on the
            // backup root yields backupRoot/a/b?backup=true.
            if (backupMode != UserIdentity.IdentitySource.UNDEFINED) {
                builder.appendQueryParameter("backup", UserIdentity.IdentitySource.USER.equals(this.backupMode) ? "true" : "false");
            }


            return builder.build();
        }

        public BackupUriBuilder withFolder(String folder) {
            this.folder = folder;
            return this;
        }

        public BackupUriBuilder withBackup(boolean useBackup) {
            this.useBackupRoot = useBackup;
            return this;
        }

        public BackupUriBuilder withFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public BackupUriBuilder withMode(UserIdentity.IdentitySource mode) {
            this.backupMode = mode;
            return this;
        }

    }


}
