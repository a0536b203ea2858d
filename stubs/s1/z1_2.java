// Stand-in for the Mobile Ads SDK's internal ad-request data; the stand-in request holds none.
package s1;

public class z1_2 {
}
