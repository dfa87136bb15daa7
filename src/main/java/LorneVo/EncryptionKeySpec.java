/*
 * A KeySpec holding key bytes and loa parameters; this class never reads either field.
 */
package LorneVo;

import java.security.spec.KeySpec;

class EncryptionKeySpec implements KeySpec
{

    private loa cipherParams;
    private byte[] keyBytes;

    public EncryptionKeySpec(byte[] key, loa param)
    {
        cipherParams = param;
        keyBytes = key;
    }
}
