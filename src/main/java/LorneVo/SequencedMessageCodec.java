/*
 * A BER element with tag 0x30, the SEQUENCE tag, built from header, body and trailer codecs.
 * encode writes the three parts into a scratch BerWriter, writes the tag header there, then copies
 * the bytes to the output. decodeContent decodes the parts in the same order and stops at the
 * first one not fully decoded, returning its position. Only after all three succeed does
 * finishDecode run.
 */
package LorneVo;

class SequencedMessageCodec extends BerElement {
  HeaderElement headerCodec = new HeaderElement();
  BodyElement bodyCodec = new BodyElement();
  TrailerElement trailerCodec;

  public SequencedMessageCodec() {
    tag = 0x30;

    // create the message trailer codec
    trailerCodec = new TrailerElement();

  }

  /**
   * Identical to the default constructor except that the trailer codec is built from the given
   * config.
   */
  public SequencedMessageCodec(TrailerConfig in) {
    tag = 0x30;

    // create the message trailer codec
    trailerCodec = new TrailerElement(in);
  }
  
  @Override
  public void encode(BerWriter om)  throws EngineException {
    BerWriter cm = new BerWriter();
    headerCodec.encode(cm);
    bodyCodec.encode(cm);
    trailerCodec.encode(cm);

    cm.writeHeader(tag);

    om.write(cm.toByteArray());
  }
  
  @Override
  protected int decodeContent(byte[] pData, int p0) {
    int p1 = headerCodec.decode(pData, p0);
    // Stopping here keeps the body from being decoded at an offset the header did not finish.
    if(!headerCodec.decoded) {  
      return p1;
    }
        
    p1 = bodyCodec.decode(pData, p1);
    if(!bodyCodec.decoded) {  
      return p1;
    }
    
    p1 = trailerCodec.decode(pData, p1);
    if(!trailerCodec.decoded) {  
      return p1;
    }
    
    return finishDecode(pData, p1);
  }
}
