/*
 * Stands in for the R8-renamed type that ManagerPair holds as its primary; its library could not
 * be identified, and no member of it is called.
 */
package unnamed;

public class m8 {
}
