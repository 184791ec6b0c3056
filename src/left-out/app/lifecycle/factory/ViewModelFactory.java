package app.lifecycle.factory;

import androidx.lifecycle.N;
import androidx.lifecycle.T_2;
import androidx.lifecycle.W_2;

/**
 * Factory that creates a ViewModel for a class one of the given initializers is set for.
 */
public final class ViewModelFactory implements W_2 {
    public final ViewModelInitializer[] initializers;

    /**
     * @param initializers initializers naming the classes this factory can create
     */
    public ViewModelFactory(ViewModelInitializer... initializers) {
        this.initializers = initializers;
    }

    /**
     * Always throws. Creation needs extras, so callers must use b.
     */
    @Override
    public final T_2 a(Class modelClass) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    /**
     * Returns a new N when any initializer's class equals modelClass exactly; subclasses do not
     * match. Several matches still yield a single N. A class with no match throws.
     */
    @Override
    public final T_2 b(Class modelClass, MutableCreationExtras extras) {
        N viewModel = null;
        for (ViewModelInitializer initializer : initializers) {
            if (initializer.modelClass.equals(modelClass)) {
                viewModel = new N();
            }
        }
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class ".concat(modelClass.getName()));
        }
        return viewModel;
    }
}
