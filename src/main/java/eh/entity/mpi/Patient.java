/*
 * Holds a patient's ID card number, mobile and name; only idcard has a setter, which is called
 * after the server accepts a new number.
 */
package eh.entity.mpi;

public class Patient {
    private String idcard;
    private String mobile;
    private String patientName;

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPatientName() {
        return patientName;
    }
}
