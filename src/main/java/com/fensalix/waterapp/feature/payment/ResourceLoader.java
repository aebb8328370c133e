/*
 * Declares load, which returns a T, and loadInto, which returns nothing. Both take a LoadContext,
 * a resolve string, a FileHandle and a ListenerHolder-bound parameter. The constructor forwards a
 * HostResolver to AbstractLoader.
 */
package com.fensalix.waterapp.feature.payment;

public abstract class ResourceLoader<T, P extends ListenerHolder<T>> extends AbstractLoader<T, P> {

    public abstract T load(final LoadContext loadContext, final String resolve, final FileHandle file, final P loadParameter);

    public abstract void loadInto(final  LoadContext loadContext,
                      final  String resolve,
                      final  FileHandle file,
                      final  P loadParameter);

    public ResourceLoader(HostResolver hostResolver) {
        super(hostResolver);
    }
}
