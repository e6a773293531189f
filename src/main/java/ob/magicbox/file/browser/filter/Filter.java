/*
 * Declares one yes-or-no test on a path name.
 */
package ob.magicbox.file.browser.filter;

public interface Filter {
    boolean filter(String pathName);
}
