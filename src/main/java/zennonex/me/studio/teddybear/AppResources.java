package zennonex.me.studio.teddybear;

public class AppResources {
    public static class Styleable {
        public static final int[] MyTextView = R.styleable.MyTextView;
    }
}
