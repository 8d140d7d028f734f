/*
 * Returns an immutable empty list of classes from a static method.
 */
package app.cache.dao;

import java.util.Collections;
import java.util.List;

public final class ClassListProvider implements EmptyDao {
  public static List<Class<?>> getEmptyClassList() {
    return Collections.emptyList();
  }
}
