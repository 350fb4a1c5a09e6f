package text.cache;

import java.util.List;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * Declares two callbacks for implementers: one receives a value together with a
 * LottieValueCallback, the other receives key paths, an int and a list of KeyPaths.
 */
public interface LayerVisitor {
    <T> void visitValue(T t, LottieValueCallback callback);

    void visitElement(KeyPath path, int i, List<KeyPath> list, KeyPath path2);
}
