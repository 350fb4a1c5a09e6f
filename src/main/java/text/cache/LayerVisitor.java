package text.cache;

import java.util.List;

import value.ValueCallback;

public interface LayerVisitor {
    <T> void visitValue(T t, ValueCallback callback);

    void visitElement(KeyPath path, int i, List<KeyPath> list, KeyPath path2);
}
