/*
 * A two-step loader. createRequests builds a Source.Data from the file reference and its parent,
 * and returns one Image request per entry with that entry's format, mipmap and filter settings.
 * parseResponse then looks up each loaded Image and wraps the data in a Source. The pending data
 * lives in the data field between the two calls, so createRequests must run first, and each load
 * must finish before the next one starts.
 */
package com.fensalix.waterapp.feature.payment;

public class SourceLoader extends ResponseParser<Source, SourceLoader.SourceLoaderOptions> {
    public Source.Data data;

    public SourceLoader(HostResolver hostResolver) {
        super(hostResolver);
    }

    @Override
    public Source parseResponse(ResourceManager gson, String response, FileRef headers, SourceLoaderOptions listener) {
        // Backslashes become forward slashes before the lookup, so img\sky.png becomes
        // img/sky.png. data is cleared once the Source is built.
        for (Source.Data.Entry entry : data.getEntries()) {
            entry.image = gson.get(entry.file.path().replaceAll("\\\\", "/"), Image.class);
        }
        Source source = new Source(data);
        data = null;
        return source;
    }

    @Override
    public ItemList<ResourceRequest> createRequests(String baseUrl, FileRef url, SourceLoaderOptions listener) {
        FileRef parent = url.parent();
        // With no options passed, caching is off.
        if (listener != null) {
            data = new Source.Data(url, parent, listener.useCache);
        } else {
            data = new Source.Data(url, parent, false);
        }
        ItemList<ResourceRequest> request = new ItemList<>();
        for (Source.Data.Entry item : data.getEntries()) {
            ImageLoader.Options builder = new ImageLoader.Options();
            builder.format = item.format;
            builder.generateMipMaps = item.useMipMaps;
            builder.minFilter = item.minFilter;
            builder.magFilter = item.magFilter;
            request.add(new ResourceRequest<>(item.file, Image.class, builder));
        }
        return request;
    }

    public static class SourceLoaderOptions extends ListenerHolder<Source> {
        public boolean useCache = false;
    }
}
