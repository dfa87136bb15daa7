package LorneVo;

/**
 * The cipher parameters an EncryptionKeySpec holds beside its key.
 */
class loa {
}
