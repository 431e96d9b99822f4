package images.source;

import io.reactivex.Flowable;

/**
 * Image address sources for the image loaders in WelvevioUtilities, which take a stream of URLs.
 */
public final class ImageSource {

    private ImageSource() { }

    /**
     * A stream that emits the one given URL and completes.
     */
    public static Flowable<String> from(String url) {
        return Flowable.just(url);
    }
}
