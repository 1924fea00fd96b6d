/*
 * Declares one no-argument update() method that implementers must provide.
 */
package app.honeydew.com.engage;

public interface UpdateableFragment {

    public void update();

}
