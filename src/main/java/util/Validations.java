package util;

/**
 * Input rules of the forms.
 */
public class Validations {

    /**
     * A mobile number is ten digits, the first of them 6 to 9.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("[6-9][0-9]{9}");
    }
}
