/*
 * Plain holder of api, cfg, client, release, server URL and token values; toString prints every
 * field, quoting the strings, token included.
 */
package eh.entity.bus;

public class TokenEntity {
    public String api;
    public String cfg;
    public int clientId;
    public int release;
    public String serverUrl;
    public String token;

    @Override
    public String toString()
    {
        return "TokenEntity{api='" + this.api + "', cfg='" + this.cfg + "', clientId=" + this.clientId
                + ", release=" + this.release + ", serverUrl='" + this.serverUrl + "', token='" + this.token + "'}";
    }
}
