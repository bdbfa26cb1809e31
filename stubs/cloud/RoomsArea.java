/*
 * Rooms area of the cloud stand-in: each account's rooms (v1/user/room/list, add, delete, update),
 * kept in memory; an account sees and changes only its own rooms.
 */
package cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Room ids count up from 1 across all accounts; a list filters by houseId only when one is given,
 * and another account's room fails as if it did not exist.
 */
public class RoomsArea {
    /** One room of an account's house. */
    public static class Room {
        public String roomId, roomName, houseId;
        transient String owner;
    }

    final Map<String, Room> rooms = new LinkedHashMap<>();
    private int nextId = 1;

    public RoomsArea(CloudServer s) {
        s.route("v1/user/room/list", true, r -> {
            List<Room> list = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (room.owner.equals(r.userId) && (r.get("houseId") == null || r.get("houseId").equals(room.houseId))) {
                    list.add(room);
                }
            }
            return list;
        });
        s.route("v1/user/room/add", true, r -> {
            Room room = new Room();
            room.roomId = String.valueOf(nextId++);
            room.roomName = r.need("roomName");
            room.houseId = r.get("houseId");
            room.owner = r.userId;
            rooms.put(room.roomId, room);
            return room.roomId;
        });
        s.route("v1/user/room/delete", true, r -> {
            rooms.remove(own(r.need("roomId"), r.userId).roomId);
            return null;
        });
        s.route("v1/user/room/update", true, r -> {
            own(r.need("roomId"), r.userId).roomName = r.need("roomName");
            return null;
        });
    }

    private Room own(String roomId, String userId) {
        Room room = rooms.get(roomId);
        if (room == null || !room.owner.equals(userId)) {
            throw new CloudServer.Fail("房间不存在");
        }
        return room;
    }
}
