// Stand-in for a Braze (Appboy) SDK internal settings type the app passes along when changing users; it holds nothing.
package bo.app;

public class s_2 {
}
