package DaldaRio;

class RawBinaryType
extends KeyValueBase {
	public RawBinaryType() {
		super.setKey(keyFor(116L));
		setTypeCode(193);
	}

	@Override
	public byte[] encode() {
		// values longer than 255 bytes need the extended type code
		this.setTypeCode(getContent().length <= 255 ? 193 : 209);
		return super.encode();
	}
}
