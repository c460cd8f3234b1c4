// Stand-in for the Ariver result resolver (not served): folds the results of all extensions of a
// point into the one the caller gets.
package com.alibaba.ariver.kernel.api.extension.resolver;

import java.util.List;

public interface ResultResolver<T> {
    T resolve(List<T> results);
}
