package subsampling.image;

public interface ImageController {
    /**
     * implement ErrorListener class to handle error occurred while decoding the image
     */
    interface ErrorListener {
        void onError(String errorMessage);
    }
}
