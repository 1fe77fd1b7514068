/*
 * Paths that are neither a file nor a directory, such as missing ones, pass both type checks and
 * are ordered by path alone.
 */
package app.lamp.ui;

import java.io.File;
import java.util.Comparator;

/**
 * Sort list of files: directories first, then by path.
 */
public final class FileSortComparator implements Comparator<File> {

  public static final FileSortComparator INSTANCE = new FileSortComparator();

  @Override
  public int compare(File lhs, File rhs) {
    if (lhs.isDirectory() && rhs.isFile()) {
      return -1;
    }
    if (lhs.isFile() && rhs.isDirectory()) {
      return 1;
    }
    // String order is case-sensitive, so uppercase letters sort before lowercase ones.
    return lhs.getPath().compareTo(rhs.getPath());
  }
}
