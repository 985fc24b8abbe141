package app.http.crypto;

import retrofit2.Converter;

public final class NewsApiFactory {
    /**
     * The news server encrypts its replies as the game server does, with the same key, so they are
     * read the same way.
     */
    public static Converter.Factory create() {
        return BaseApiFactory.create();
    }
}
