// Stand-in for the Mobile Ads SDK's ad-request parcel factory: the stand-in request data is its own parcel.
package s1;

import android.content.Context;

public class g3_2 {

    public static z1_2 a(Context context, z1_2 request) {
        return request;
    }
}
