/*
 * Builds FileHandleImpl objects from a file name and FileType. Only Internal handles get the
 * AssetManager; other types receive null. When dataStore is set, every Internal resolution first
 * proves the asset can be opened, and otherwise throws ResourceNotFoundException. The base path
 * always ends in "/", and the external storage root is captured once at construction.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.InputStream;

public class FileHandleResolver implements FileResolver {

    public final AssetManager assets;
    public final String basePath;

    /**
     * Read from Environment when the instance is created, with a trailing slash added.
     */
    public final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * While this is null, no existence check runs.
     */
    public DataStore dataStore = null;

    /**  Creates a new FileHandleResolver.
     * @param assets The AssetManager for retrieving internal files
     * @param subFolder The base path; a trailing "/" is appended if it is missing. */
    public FileHandleResolver(final AssetManager assets, final String subFolder) {
        this.assets = assets;
        // basePath is only returned by getBasePath; no resolve method here adds it to fileName.
        this.basePath = subFolder.endsWith("/") ? subFolder : subFolder + "/";
    }


    @Override
    public FileHandle resolve(final String fileName, final FileType type) {
        // The assets are passed only for Internal handles; every other type gets null.
        final FileHandleImpl fh = new FileHandleImpl(type == FileType.Internal ? assets : null, fileName, type);
        // The check runs only for Internal handles, and only when dataStore is set.
        if(dataStore != null && type == FileType.Internal) {
            return checkExists(fh, fileName);
        }
        return fh;
    }

    @Override
    public FileHandle resolveInternal(final String fileName) {
        final FileHandleImpl fh = new FileHandleImpl(assets, fileName, FileType.Internal);
        if(dataStore != null) {
            return checkExists(fh, fileName);
        }
        return fh;
    }

    @Override
    public FileHandle resolveLocal(final String fileName) {
        // Local handles are never checked and carry no AssetManager.
        final FileHandleImpl fh = new FileHandleImpl(null, fileName, FileType.Local);
        return fh;
    }

    public DataStore getDataStore() {
        return this.dataStore;
    }

    /**
     * Opens fileName directly in the assets and returns fh unchanged on success. Any failure
     * becomes a ResourceNotFoundException, with the original exception as its cause.
     */
    public final FileHandle checkExists(final FileHandle fh, final String fileName) {
        try {
            // check if we can open the asset and closes it immediately if we can
            InputStream is = assets.open(fileName);
            is.close();
        }
        catch(final Exception e) {
            // the asset could not be opened
            final ResourceNotFoundException notFound = new ResourceNotFoundException(fileName);
            notFound.initCause(e);
            throw notFound;
        }
        return fh;
    }

    @Override
    public String getExternalRootPath() {
        return externalStorageRoot;
    }

    @Override
    public FileHandle resolveClasspath(final String fileName) {
        // Classpath handles, like Local ones, skip the existence check.
        final FileHandleImpl fh = new FileHandleImpl(null, fileName, FileType.Classpath);
        return fh;
    }

    @Override
    public String getBasePath() {
        return this.basePath;
    }
}
